/*
 * Converts parcelable rework records into a lighter payload carrying only id, remarks, responsible
 * person and media, with media converted through TaskMedia.getByMediaBase.
 */
package com.cyterio.inspectionkit.model

class ReworkRecordPayload {

    var id: Int? = 0
    var remarks: String? = null
    var responsiblePersonId: Int = 0
    var responsiblePersonName: String? = null

    var medias: List<TaskMedia>? = null

    companion object {

        fun getPayload(reworks: List<ReworkRecord>): List<ReworkRecordPayload> {
            val list = mutableListOf<ReworkRecordPayload>()
            for (r in reworks) {
                val p = ReworkRecordPayload()
                // An id of 0 becomes null, so such a record is sent without an id; an id of 7
                // stays 7.
                p.id = if (r.id == 0) null else r.id
                p.responsiblePersonId = r.responsiblePersonId
                p.responsiblePersonName = r.responsiblePersonName
                p.remarks = r.remarks
                p.medias = TaskMedia.getByMediaBase(r.medias)

                list.add(p)
            }
            return list
        }
    }

}
