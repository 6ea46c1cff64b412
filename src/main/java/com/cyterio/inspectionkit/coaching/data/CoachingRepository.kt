/*
 * Wraps two coaching HTTP services behind suspend methods that build small Gson JSON bodies,
 * unwrap each Base envelope with coaching(), and parse the payload with CoachingJson,
 * CoachingProgressJson or PracticeJson. Every method runs inside call, so HTTP errors and envelope
 * failures both reach callers as CoachingApiException. Where a parser can return null, the method
 * throws emptyAnswer() instead of returning. The service providers are lambdas invoked on each
 * request, so by default every call reads CoachingApiFactory.api or .ai at that moment, and a
 * caller can supply other providers.
 */
package com.cyterio.inspectionkit.coaching.data

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.coaching.domain.CoachingApiException
import com.cyterio.inspectionkit.network.Base
import retrofit2.HttpException
import com.cyterio.inspectionkit.apdm.data.scoped
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseResult
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseDetail
import com.cyterio.inspectionkit.coaching.domain.CoachingJson
import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardView
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView
import com.cyterio.inspectionkit.coaching.domain.CoachingProgressJson
import com.cyterio.inspectionkit.coaching.domain.toJson
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion
import com.cyterio.inspectionkit.coaching.domain.CustomerGender
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeHint
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeOpened
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeReportView
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeVoiceAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplayOpened
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

// Returns the payload of a successful response, otherwise throws with the most specific message available.
internal fun Base<JsonElement>.coaching(): JsonElement {
    // Comparing with true also treats a null success(), where it can be null, as failure.
    if (success() != true) {
        // Status 0 marks an envelope failure, as opposed to the HTTP status that toCoachingError
        // stores. Example: message null, subCode "LIMIT" and code "E1" give the message "LIMIT".
        throw CoachingApiException(
            code = code,
            subCode = subCode,
            status = 0,
            message = message ?: subCode ?: code ?: "coaching request failed"
        )
    }
    return response
}

/**
 * Reading the body and parsing it are each wrapped in runCatching, so an unreadable or malformed
 * error body leaves the fields null instead of raising a second exception.
 */
internal fun HttpException.toCoachingError(): CoachingApiException {
    val raw = runCatching { response()?.errorBody()?.string() }.getOrNull()
    // A body that is not a JSON object, such as an array or plain text, gives a null json, and
    // every field lookup below then returns null.
    val json = runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject }.getOrNull()
    // Example: a 404 whose body is {"code":"NOT_FOUND"} gives code NOT_FOUND, subCode null, status
    // 404, and the HTTP reason phrase as the message.
    return CoachingApiException(
        code = json.coachingErrorField("code"),
        subCode = json.coachingErrorField("subCode"),
        status = code(),
        message = (json.coachingErrorField("message") ?: message())!!
    )
}

/**
 * Only primitives are read, so an object, array or JSON null under the key yields null instead of
 * failing in asString. A number such as 42 comes back as "42".
 */
private fun JsonObject?.coachingErrorField(key: String): String? {
    return this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString
}

/**
 * Logs text in 3000-character pieces, each as its own entry, so 7000 characters give entries of
 * 3000, 3000 and 1000. Any exception from logging is swallowed.
 */
private fun debugLog(text: String) {
    runCatching {
        text.chunked(3000).forEach { Log.d("CoachingApi", it) }
    }
}

/**
 * Open with open methods, so a subclass can override any request. The default providers defer
 * reading the factory until a request runs.
 */
open class CoachingRepository(
    private val api: () -> CoachingApiService = { CoachingApiFactory.api },
    private val ai: () -> CoachingAiApiService = { CoachingApiFactory.ai },
) {
    open suspend fun catalogue(): CoachingLibraryCatalogue = call {
        CoachingJson.catalogue(api().getCatalogue().coaching())
    }

    open suspend fun suggestions(): List<CoachingSuggestion> = call {
        CoachingJson.suggestions(api().getSuggestions().coaching())
    }

    // The body is {"request": request.toJson()}, so the browse criteria sit under a single key.
    open suspend fun searchCases(request: CoachingCaseBrowseRequest): CoachingCaseBrowseResult = call {
        CoachingJson.browseResult(
            api().searchCases(JsonObject().apply { add("request", request.toJson()) }).coaching(),
        )
    }

    open suspend fun relatedCases(caseId: String): List<CoachingCaseCard> = call {
        CoachingJson.relatedCases(api().getRelatedCases(caseId).coaching())
    }

    // A payload that caseDetail cannot turn into a detail becomes emptyAnswer(), not a null
    // result.
    open suspend fun case(caseId: String): CoachingCaseDetail = call {
        CoachingJson.caseDetail(api().getCase(caseId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun attempts(limit: Int, beforeId: String? = null): List<CoachingAttemptView> = call {
        CoachingJson.attempts(api().listAttempts(beforeId, limit).coaching())
    }

    // requestKey is the only body field. A null startResult is thrown as emptyAnswer().
    open suspend fun replay(attemptId: String, requestKey: String): CoachingAttemptView = call {
        CoachingJson.startResult(
            api().replayAttempt(
                attemptId,
                JsonObject().apply { addProperty("requestKey", requestKey) },
            ).coaching(),
        ) ?: throw emptyAnswer()
    }

    // The body is always {"settledKey": ...}, with customerGender added only when given.
    open suspend fun startSetup(
        setupId: String,
        settledKey: String,
        customerGender: CustomerGender? = null,
    ): CoachingAttemptView = call {
        CoachingJson.startResult(
            ai().startSetup(
                setupId,
                JsonObject().apply {
                    addProperty("settledKey", settledKey)
                    // A null gender leaves the key out entirely rather than sending JSON null, and
                    // a given gender is sent as its wire value.
                    customerGender?.let { addProperty("customerGender", it.wire) }
                },
            ).coaching(),
        ) ?: throw emptyAnswer()
    }

    // The body is {"requestKey": requestKey, "levelUp": levelUp}, and the new attempt is parsed
    // like replay and startSetup.
    open suspend fun practiceAgain(attemptId: String, requestKey: String, levelUp: Boolean): CoachingAttemptView = call {
        CoachingJson.startResult(
            api().practiceAgain(
                attemptId,
                JsonObject().apply {
                    addProperty("requestKey", requestKey)
                    addProperty("levelUp", levelUp)
                },
            ).coaching(),
        ) ?: throw emptyAnswer()
    }

    // The profile and leaderboard parsers return non-null types, so these methods have no
    // emptyAnswer fallback.
    open suspend fun progressProfile(): CoachingProfileView = call {
        CoachingProgressJson.profile(api().getProgressProfile().coaching())
    }

    open suspend fun streak(): CoachingStreakView = call {
        CoachingProgressJson.streak(api().getProgressStreak().coaching()) ?: throw emptyAnswer()
    }

    // Sends {"weeklyGoal": weeklyGoal} and parses the reply with the same streak parser as
    // streak(), so a null result throws emptyAnswer() here too.
    open suspend fun setWeeklyGoal(weeklyGoal: Int): CoachingStreakView = call {
        CoachingProgressJson.streak(
            api().setWeeklyGoal(JsonObject().apply { addProperty("weeklyGoal", weeklyGoal) }).coaching(),
        ) ?: throw emptyAnswer()
    }

    open suspend fun leaderboard(): CoachingLeaderboardView = call {
        CoachingProgressJson.leaderboard(api().getLeaderboard().coaching())
    }

    // Practice and replay calls go through the ai service, while the earlier calls use api. Both
    // share the same scoped wrapper and error mapping.
    // The body is {"speak": speak}. If the reply parses to null, emptyAnswer() is thrown.
    open suspend fun openPractice(attemptId: String, speak: Boolean): CoachingPracticeOpened = call {
        PracticeJson.opened(
            ai().openPractice(attemptId, JsonObject().apply { addProperty("speak", speak) }).coaching(),
        ) ?: throw emptyAnswer()
    }

    // Hint, stop, report, line-audio and replay-list calls send an empty JSON object body, with
    // the attempt id and any turn passed separately.
    open suspend fun practiceHint(attemptId: String): CoachingPracticeHint = call {
        PracticeJson.hint(ai().practiceHint(attemptId, JsonObject()).coaching())
    }

    open suspend fun stopPractice(attemptId: String): CoachingPracticeEnd = call {
        PracticeJson.end(ai().stopPractice(attemptId, JsonObject()).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun practiceReport(attemptId: String): CoachingPracticeReportView = call {
        PracticeJson.report(ai().practiceReport(attemptId, JsonObject()).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun voicePracticeLine(attemptId: String, turn: Int): List<CoachingPracticeAudio> = call {
        PracticeJson.audios(ai().voicePracticeLine(attemptId, turn, JsonObject()).coaching())
    }

    // Uses ai(), not api().
    open suspend fun practiceVoice(voiceId: String): CoachingPracticeVoiceAudio = call {
        PracticeJson.voiceAudio(ai().practiceVoice(voiceId).coaching()) ?: throw emptyAnswer()
    }

    // The body is {"turn": turn, "speak": speak}. A null parse throws emptyAnswer().
    open suspend fun openReplay(attemptId: String, turn: Int, speak: Boolean): CoachingReplayOpened = call {
        PracticeJson.replayOpened(
            ai().openReplay(
                attemptId,
                JsonObject().apply {
                    addProperty("turn", turn)
                    addProperty("speak", speak)
                },
            ).coaching(),
        ) ?: throw emptyAnswer()
    }

    open suspend fun listReplays(attemptId: String): List<CoachingReplaySummary> = call {
        PracticeJson.replays(ai().listReplays(attemptId, JsonObject()).coaching())
    }

    /** 所有请求统一走 scoped，并把 HTTP 错误转成教练域错误。 */
    private suspend fun <T> call(block: suspend () -> T): T = scoped {
        // Only HttpException is mapped. A CoachingApiException from coaching() or emptyAnswer(),
        // and any other error, leaves this try unchanged.
        try {
            block()
        } catch (e: HttpException) {
            throw e.toCoachingError()
        }
    }

    // Both codes are null and status is 0, and a new instance is built for each throw.
    private fun emptyAnswer(): CoachingApiException =
        CoachingApiException(null, null, 0, "coaching response missing")
}
