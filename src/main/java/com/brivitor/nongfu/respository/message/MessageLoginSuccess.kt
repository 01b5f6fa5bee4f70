/*
 * Empty event posted on the EventBus when phone binding completes a login.
 */
package com.brivitor.nongfu.respository.message

class MessageLoginSuccess
