/*
 * Prints the current task's order form; a missing task or order number is passed as the text
 * "null".
 */
package com.cyterio.inspectionkit.fragment

public class PrintOrderFormAction(
    private val fragment: TaskDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.taskVM.printOrderForm("${fragment.taskVM.task?.orderNo}")
    }
}
