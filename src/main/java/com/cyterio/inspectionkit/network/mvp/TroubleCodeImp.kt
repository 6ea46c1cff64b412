/*
 * Loads a task's trouble codes and groups them into TroubleCodeOrg entries by source module name
 * before passing them to a CodeView. An empty list, a missing list and a request error all reach
 * the view as null rather than as an empty list. clear detaches the view so that callbacks
 * finishing later deliver nothing.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.TroubleCode
import com.cyterio.inspectionkit.model.TroubleCodeOrg
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.URLUtils

class TroubleCodeImp(val loading: LoadingDialog?, var view: CodePresenter.CodeView?) :
        CodePresenter,
        BasePresenter {

    override fun getCodes(taskNo: String?) {
        ZCOkGo.get<Base<List<TroubleCode>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/trouble-codes", taskNo))
                .execute(object : JsonCallback<Base<List<TroubleCode>>>() {
                    override fun onSuccess(response: Response<Base<List<TroubleCode>>>) {
                        // The body is parsed as a list of codes; a missing list is treated as
                        // empty.
                        val source = response.body()?.response.orEmpty()
                        if(source.isNotEmpty()){ //组装数据
                            val newArray = mutableListOf<TroubleCodeOrg>()
                            // Each code is appended to every group whose name equals its
                            // sourceModuleName; a new group is built from the code only when none
                            // matches.
                            for(code in source){
                                var hasModule = false
                                newArray.forEach {
                                    if(code.sourceModuleName == it.name){
                                        hasModule = true
                                        it.data.add(code)
                                    }
                                }
                                // A new group goes to the front when its first code has a
                                // non-empty code, and to the end otherwise. For example, first
                                // codes A, then B with no code, then C (all in different modules)
                                // give the order C, A, B.
                                if(!hasModule){
                                    val org = TroubleCodeOrg(code)
                                    if(code.code.isNullOrEmpty()){
                                        newArray.add(org)
                                    }else{
                                        newArray.add(0,org)
                                    }
                                }
                            }
                            view?.onCodesGot(newArray)
                        }else{
                            view?.onCodesGot(null)
                        }
                    }

                    // Calls super first, then reports null in the same way as an empty result.
                    override fun onError(response: Response<Base<List<TroubleCode>>>) {
                        super.onError(response)
                        view?.onCodesGot(null)
                    }
                })
    }

    override fun clear() {
        view = null
    }
}
