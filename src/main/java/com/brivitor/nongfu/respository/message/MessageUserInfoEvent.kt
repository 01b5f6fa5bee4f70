/*
 * Declares an empty class with no fields, methods or state of its own.
 */
package com.brivitor.nongfu.respository.message

class MessageUserInfoEvent
