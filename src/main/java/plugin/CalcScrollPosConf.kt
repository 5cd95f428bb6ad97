package plugin

/** The base type of IM plugins under the name that its callers use. */
typealias CalcScrollPosConf = implugin.PluginRegistrar
