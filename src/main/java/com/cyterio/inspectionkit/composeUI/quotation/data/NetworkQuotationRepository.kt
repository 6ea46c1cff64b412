/*
 * Loads, saves and amends quotation forms through ApiService and turns each successful response
 * into a QuotationDraft. Each call throws IllegalStateException when the response reports no
 * success, using the server message or a fixed fallback. Save and amend also throw
 * IllegalArgumentException on an empty response body.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMode
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.UserCache

class NetworkQuotationRepository(
    private val api: ApiService = RetrofitClient.getInstance().create(ApiService::class.java)
) : QuotationRepository {

    override suspend fun load(taskNo: String, mode: QuotationMode): QuotationDraft {
        val response = api.getQuotationForm(taskNo)
        check(response.success()) { response.message ?: "报价单加载失败" }
        // Only Report mode is passed on to toDraft, and other modes pass null; an empty response
        // yields a blank draft in the requested mode.
        return response.response?.toDraft(mode.takeIf { it == QuotationMode.Report })
            ?: QuotationDraft(mode = mode)
    }

    override suspend fun save(taskNo: String, draft: QuotationDraft, confirmed: Boolean): QuotationDraft {
        val user = UserCache.getCache().user
        // The payload is serialized and then reparsed into a JsonObject so it nests as an object
        // under "payload". A missing user sends id 0 and a null name.
        val payload = JsonParser.parseString(Convert.toJson(draft.toPayload(user?.userId ?: 0, user?.name))).asJsonObject
        val options = JsonObject().apply { addProperty("confirmed", confirmed) }
        val params = ParamUtil.get()
            .addParam("payload", payload)
            .addParam("options", options)
            .getObject()
        val response = api.saveQuotationForm(taskNo, params)
        check(response.success()) { response.message ?: "报价单保存失败" }
        val responseData = response.response ?: throw IllegalArgumentException("报价单响应为空")
        // The mode follows the confirmed flag: Confirmed when true, Edit otherwise.
        return responseData.toDraft(if (confirmed) QuotationMode.Confirmed else QuotationMode.Edit)
    }

    override suspend fun amend(taskNo: String, formId: String): QuotationDraft {
        val params = ParamUtil.get().addParam("formId", formId).getObject()
        val response = api.amendFrom(taskNo, params)
        check(response.success()) { response.message ?: "修改报价单失败" }
        val responseData = response.response ?: throw IllegalArgumentException("报价单响应为空")
        return responseData.toDraft(QuotationMode.Edit)
    }
}
