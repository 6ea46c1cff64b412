/*
 * Base for sign-in providers: a fresh Client per instance and a nullable type.
 */
package com.cyterio.inspectionkit.model.types

abstract class BaseAuthProvider {
    var client: Client = Client()
    var type:String?=null
}
