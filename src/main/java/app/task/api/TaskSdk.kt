package app.task.api

/**
 * The task SDK some home screens reach by this name: `TaskSdk.getInstance()` is the same
 * [ZbSdk] singleton (openAsoTaskDetails, openCpaTaskDetails, ...).
 */
typealias TaskSdk = ZbSdk
