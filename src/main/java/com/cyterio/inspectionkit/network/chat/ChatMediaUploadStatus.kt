/*
 * The two stages a chat media upload can report: compressing and uploading.
 */
package com.cyterio.inspectionkit.network.chat

enum class ChatMediaUploadStatus { Compressing, Uploading }
