/*
 * Plain mutable holder for status and parentId, each defaulting to a fixed string.
 */
package com.brivitor.nongfu.respository.api

class MachineryParams(var status: String? = "1",
                      var parentId: String? = "12639087392718848" )
