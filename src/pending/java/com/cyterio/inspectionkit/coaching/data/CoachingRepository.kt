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

// Returns the payload of a successful response, otherwise throws with the most specific message available.
internal fun Base<JsonElement>.coaching(): JsonElement {
    // A null success flag counts as failure, not only false.
    if (success() != true) {
        throw CoachingApiException(
            code = code,
            subCode = subCode,
            status = 0,
            message = message ?: subCode ?: code ?: "coaching request failed"
        )
    }
    return response
}

internal fun HttpException.toCoachingError(): CoachingApiException {
    val raw = runCatching { response()?.errorBody()?.string() }.getOrNull()
    // An unreadable or non-JSON error body leaves json null, so code, subCode and message fall
    // back to null.
    val json = runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject }.getOrNull()
    return CoachingApiException(
        code = json.coachingErrorField("code"),
        subCode = json.coachingErrorField("subCode"),
        status = code(),
        message = (json.coachingErrorField("message") ?: message())!!
    )
}

private fun JsonObject?.coachingErrorField(key: String): String? {
    // Objects, arrays and JSON null give null here instead of throwing from asString.
    return this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString
}

private fun debugLog(text: String) {
    runCatching {
        // Split so each log entry stays under logcat's size limit, e.g. 7000 characters become
        // three entries.
        text.chunked(3000).forEach { Log.d("CoachingApi", it) }
    }
}

/**
 * Both services are looked up through lambdas on every request, so whatever the factory holds at
 * call time is used, not what it held at construction.
 */
open class CoachingRepository(
    private val api: () -> CoachingApiService = { CoachingApiFactory.api },
    private val ai: () -> CoachingAiApiService = { CoachingApiFactory.ai },
) {
    open suspend fun catalogue(): CoachingLibraryCatalogue = call {
        // The parser returning null becomes emptyAnswer. Because that is not an HttpException,
        // call passes it through unchanged.
        CoachingJson.catalogue(api().getCatalogue().coaching()) ?: throw emptyAnswer()
    }

    open suspend fun suggestions(): List<CoachingSuggestion> = call {
        CoachingJson.suggestions(api().getSuggestions().coaching())
    }

    open suspend fun searchCases(request: CoachingCaseBrowseRequest): CoachingCaseBrowseResult = call {
        CoachingJson.browseResult(api().searchCases(request).coaching()) ?: throw emptyAnswer()
    }

    // List endpoints never throw emptyAnswer; the result is whatever the parser returns.
    open suspend fun relatedCases(caseId: String?): List<CoachingCaseCard> = call {
        CoachingJson.caseCards(api().getRelatedCases(caseId).coaching())
    }

    open suspend fun case(caseId: String?): CoachingCaseDetail = call {
        CoachingJson.caseDetail(api().getCase(caseId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun attempts(limit: Int, beforeId: String? = null): List<CoachingAttemptView> = call {
        // The service takes beforeId before limit, the reverse of this method's parameter order.
        CoachingJson.attempts(api().listAttempts(beforeId, limit).coaching())
    }

    open suspend fun replay(attemptId: String?, requestKey: String?): CoachingAttemptView = call {
        CoachingJson.attempt(api().replay(attemptId, requestKey).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun startSetup(
        setupId: String?,
        settledKey: String?,
        customerGender: CustomerGender? = null,
    ): CoachingAttemptView = call {
        CoachingJson.attempt(api().startSetup(setupId, settledKey, customerGender).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun practiceAgain(attemptId: String?, requestKey: String?, levelUp: Boolean): CoachingAttemptView = call {
        CoachingJson.attempt(api().practiceAgain(attemptId, requestKey, levelUp).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun progressProfile(): CoachingProfileView = call {
        CoachingJson.profile(api().getProgressProfile().coaching()) ?: throw emptyAnswer()
    }

    open suspend fun streak(): CoachingStreakView = call {
        CoachingJson.streak(api().getStreak().coaching()) ?: throw emptyAnswer()
    }

    open suspend fun setWeeklyGoal(weeklyGoal: Int): CoachingStreakView = call {
        CoachingJson.streak(api().setWeeklyGoal(weeklyGoal).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun leaderboard(): CoachingLeaderboardView = call {
        CoachingJson.leaderboard(api().getLeaderboard().coaching()) ?: throw emptyAnswer()
    }

    // Practice and replay calls go through the ai service, while the earlier calls use api. Both
    // share the same scoped wrapper and error mapping.
    open suspend fun openPractice(attemptId: String?, speak: Boolean): CoachingPracticeOpened = call {
        CoachingJson.practiceOpened(ai().openPractice(attemptId, speak).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun practiceHint(attemptId: String?): CoachingPracticeHint = call {
        CoachingJson.practiceHint(ai().practiceHint(attemptId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun stopPractice(attemptId: String?): CoachingPracticeEnd = call {
        CoachingJson.practiceEnd(ai().stopPractice(attemptId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun practiceReport(attemptId: String?): CoachingPracticeReportView = call {
        CoachingJson.practiceReport(ai().practiceReport(attemptId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun voicePracticeLine(attemptId: String?, turn: Int): List<CoachingPracticeAudio> = call {
        CoachingJson.practiceAudio(ai().voicePracticeLine(attemptId, turn).coaching())
    }

    open suspend fun practiceVoice(voiceId: String?): CoachingPracticeVoiceAudio = call {
        CoachingJson.practiceVoice(ai().practiceVoice(voiceId).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun openReplay(attemptId: String?, turn: Int, speak: Boolean): CoachingReplayOpened = call {
        CoachingJson.replayOpened(ai().openReplay(attemptId, turn, speak).coaching()) ?: throw emptyAnswer()
    }

    open suspend fun listReplays(attemptId: String?): List<CoachingReplaySummary> = call {
        CoachingJson.replaySummaries(ai().listReplays(attemptId).coaching())
    }

    /** 所有请求统一走 scoped，并把 HTTP 错误转成教练域错误。 */
    private suspend fun <T> call(block: suspend () -> T): T = scoped {
        // The service lambda runs inside this try, so an HttpException from the request itself is
        // mapped. Anything thrown earlier by the factory is not.
        try {
            block()
        } catch (e: HttpException) {
            throw e.toCoachingError()
        }
    }

    // Built fresh on each use. It is thrown when a response arrives but the parser yields null.
    private fun emptyAnswer(): CoachingApiException =
        CoachingApiException(null, null, 0, "coaching response missing")
}
