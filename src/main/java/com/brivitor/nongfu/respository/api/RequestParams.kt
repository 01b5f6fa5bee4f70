/*
 * Holds no fields; SeekApi sends it as the body of the service-provider list and question-by-id
 * requests.
 */
package com.brivitor.nongfu.respository.api

class RequestParams
