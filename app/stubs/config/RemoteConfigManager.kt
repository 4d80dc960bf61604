// Decompiled leftover (unreached): only compiles.
package config

class RemoteConfigManager(val fetchHandler: com.google.firebase.remoteconfig.internal.a_2, val executor: java.util.concurrent.Executor)
