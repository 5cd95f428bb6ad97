/*
 * Receives node information as a map of String keys to Int values.
 */
package app.textrender

/**
 * 将Node信息回调出去
 */
interface NodeInfoCallback {

    fun onNodeInfo(nodeInfo: HashMap<String, Int>)

}
