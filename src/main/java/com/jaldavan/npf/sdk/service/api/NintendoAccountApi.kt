/*
 * Declares an AuthorizationHelper whose three overrides are external, so the JVM binds each one to
 * a native function. Its collaborators are supplied as functions next to a mapper and an error
 * factory that are held directly. Three private JsonResponseCallback classes each hold the lambda
 * that receives a request's outcome, and two of them also hold a reference back to the api. Each
 * class runs NativeBridge.classes2ab0 with its own number from a companion init block, so that
 * call happens when the class is initialized, before any instance exists.
 */
package com.jaldavan.npf.sdk.service.api

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.core.repository.NintendoAccountRepository
import com.jaldavan.npf.sdk.data.mapper.NintendoAccountMapper
import com.jaldavan.npf.sdk.data.remote.client.AccountApiClient
import com.jaldavan.npf.sdk.data.remote.client.AccountClient
import com.jaldavan.npf.sdk.core.network.base.BaseRequest
import com.jaldavan.npf.sdk.service.helper.NintendoAccountHelper
import com.jaldavan.npf.sdk.user.NintendoAccount
import org.json.JSONObject

/**
 * The four providers are functions rather than instances, so none of those objects is requested at
 * construction; each invocation of a provider yields the object used at that point.
 */
class NintendoAccountApi(
        private val accountApiClientProvider: () -> AccountApiClient,
        private val accountClientProvider: () -> AccountClient,
        private val nintendoAccountRepositoryProvider: () -> NintendoAccountRepository,
        private val nintendoAccountMapper: NintendoAccountMapper,
        private val nintendoAccountHelperProvider: () -> NintendoAccountHelper,
        private val errorFactory: NPFErrorFactory) : AuthorizationHelper {

	companion object {
	    init {
	        NativeBridge.classes2ab0(596)
	    }
	}

	external override fun a(
	        nintendoAccount: NintendoAccount,
	        clientId: String,
	        redirectUri: String,
	        clientSecret: String,
	        userId: String,
	        onError: (NPFError) -> Unit)

	external override fun a(
	        accessToken: String,
	        callback: (NintendoAccount?, NPFError?) -> Unit)

	external override fun a(
	        accessToken: String,
	        clientId: String,
	        callback: (String?, NPFError?) -> Unit)

	private class LinkCallback(
	        val onError: (NPFError) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(114)
	        }
	    }

	    external override fun a(result: JSONObject?, error: NPFError?)
	}

	/**
	 * Holding api lets the result handler reach the outer instance's private members, which Kotlin
	 * lets a nested class do.
	 */
	private class NintendoAccountCallback(
	        val api: NintendoAccountApi,
	        val callback: (NintendoAccount?, NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(121)
	        }
	    }

	    external override fun a(result: JSONObject?, error: NPFError?)
	}

	private class AuthorizationCodeCallback(
	        val api: NintendoAccountApi,
	        val userId: String,
	        val callback: (String?, NPFError?) -> Unit) : BaseRequest.JsonResponseCallback {
	    companion object {
	        init {
	            NativeBridge.classes2ab0(119)
	        }
	    }

	    external override fun a(result: JSONObject?, error: NPFError?)
	}

}
