/*
 * Maps PlatformAppId values to fixed chat strings.
 */
package com.cyterio.inspectionkit.model.chat

/**
 * With no else branch, a new PlatformAppId case needs its own line here.
 */
fun PlatformAppId.chatValue(): String = when (this) {
    PlatformAppId.Workbench -> "workbench.example"
    PlatformAppId.Boss -> "boss.example"
    PlatformAppId.StoreManager -> "store.example"
    PlatformAppId.OpenapiManager -> "openapi.example"
    PlatformAppId.ProductAgentManager -> "pa.example"
    PlatformAppId.AgentManager -> "agent.example"
}
