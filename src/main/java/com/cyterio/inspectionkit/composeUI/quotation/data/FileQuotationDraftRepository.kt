/*
 * Keeps one cached draft per task number as a JSON file under the app's quotation-drafts
 * directory, with all file work on the IO dispatcher. The write method wraps the draft with its
 * version and the current time in a temp file, then renames it over the target.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import android.content.Context
import com.google.gson.Gson
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileQuotationDraftRepository(
    context: Context,
    private val gson: Gson = Gson()
) : QuotationDraftRepository {
    private val directory = File(context.filesDir, "quotation-drafts")

    override suspend fun read(taskNo: String): CachedQuotationDraft? = withContext(Dispatchers.IO) {
        // Any failure while reading or parsing yields null, so a corrupt file counts as no draft.
        runCatching {
            file(taskNo).takeIf(File::exists)?.readText()?.let { gson.fromJson(it, CachedQuotationDraft::class.java) }
        }.getOrNull()
    }

    override suspend fun write(taskNo: String, draft: QuotationDraft) = withContext(Dispatchers.IO) {
        directory.mkdirs()
        val target = file(taskNo)
        val temp = File(directory, "${target.name}.tmp")
        temp.writeText(gson.toJson(CachedQuotationDraft(taskNo, draft.version, System.currentTimeMillis(), draft)))
        // Fall back to copying when the atomic rename is not possible
        if (!temp.renameTo(target)) {
            target.writeText(temp.readText())
            temp.delete()
        }
    }

    override suspend fun delete(taskNo: String) = withContext(Dispatchers.IO) {
        file(taskNo).delete()
        Unit
    }

    /**
     * Characters other than letters, digits, underscore and hyphen become underscores, so "A/1 2"
     * maps to A_1_2.json and distinct task numbers can collide.
     */
    private fun file(taskNo: String) = File(directory, taskNo.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".json")
}
