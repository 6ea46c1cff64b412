/*
 * Declares task flow operations keyed by category, template, member and task ids, all returning
 * void. FlowView receives either a flow list or a single flow.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.TaskFlow;

import java.util.List;

public interface FlowPresenter {

    void getFlows(int category);

    void startFlow(String id,int type);

    void addTaskFlow(String tempId, String memberId, int category);

    void getTaskFlowInfo(String taskId);

    void getMember();

    void clear();

    interface FlowView{

        void onFlows(List<TaskFlow> flowList);

        void onStartFlow(TaskFlow flow);

        void onAddFlow(TaskFlow flow);

    }

}
