// Decompiled leftover (unreached): only compiles.
package config

class RemoteConfigManager(val fetchHandler: com.google.firebase.remoteconfig.internal.ConfigFetchHandler, val executor: java.util.concurrent.Executor)
