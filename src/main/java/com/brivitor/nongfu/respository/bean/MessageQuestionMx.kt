/*
 * Empty class with no members, so instances carry no data and compare by identity.
 */
package com.brivitor.nongfu.respository.bean

class MessageQuestionMx
