/*
 * Declares the ai-service coaching endpoints as Retrofit suspend functions. One call starts from a
 * setup id, the voice lookup takes a voice id, and all the others act on an existing attempt id.
 * Every call returns Base<JsonElement>, so parsing the payload is left to callers, and every POST
 * sends a JsonObject body that the caller builds. CoachingApiFactory.ai builds the implementation
 * against AiAssistantClient.baseUrl plus a trailing slash, so these relative paths are appended
 * under that base.
 */
package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 教练引擎 ai-service 端点，封装在教练模块内。
 *
 * - **setup**：启动演练。
 * - **practice**：按 attempt 打开演练、提示、报告、结束、复盘与台词语音。
 */
interface CoachingAiApiService {

    /**
     * This is the only call keyed by a setup rather than an attempt. Like every call here, it runs
     * with the 180-second read timeout set in CoachingApiFactory.ai.
     */
    @POST("api/ai/coaching/setups/{setupId}/start")
    suspend fun startSetup(
        @Path("setupId") setupId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /**
     * Although it only lists replays, it is a POST under the attempt path, so any filter fields
     * travel in the JsonObject body rather than as query parameters.
     */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/replays/list")
    suspend fun listReplays(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /**
     * The hint, report, stop, line-voice and replay calls below all share this
     * attempts/{attemptId}/practice prefix.
     */
    @POST("api/ai/coaching/attempts/{attemptId}/practice")
    suspend fun openPractice(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 演练提示。 */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/hint")
    suspend fun practiceHint(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 收口报告。 */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/report")
    suspend fun practiceReport(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 结束演练。 */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/stop")
    suspend fun stopPractice(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 某句台词的语音。 */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/lines/{turn}/voice")
    suspend fun voicePracticeLine(
        @Path("attemptId") attemptId: String,
        @Path("turn") turn: Int,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 打开演练复盘。 */
    @POST("api/ai/coaching/attempts/{attemptId}/practice/replays")
    suspend fun openReplay(
        @Path("attemptId") attemptId: String,
        @Body body: JsonObject,
    ): Base<JsonElement>

    /** 查询演练语音。 */
    @GET("api/ai/coaching/practice/voices/{voiceId}")
    suspend fun practiceVoice(
        @Path("voiceId") voiceId: String,
    ): Base<JsonElement>
}
