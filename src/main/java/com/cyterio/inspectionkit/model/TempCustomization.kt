/*
 * Mutable nested settings tree whose every node and value is null until set, so readers must
 * null-check each level.
 */
package com.cyterio.inspectionkit.model

class TempCustomization {
    var autoAddToOrderServiceSubjects:AutoAddOrderServiceSubjects?=null

    class AutoAddOrderServiceSubjects{
        var select:Select?=null
        var assignTo:AssignTo?=null

        class Select{
            /**
             * Backticks are needed because when is a Kotlin keyword.
             */
            var `when`:String?=null
            var matches:Matches?=null

            class Matches{
                var op:String?=null
                var value:String?=null
            }
        }
    }
}
