package node

/**
 * One node of a laid-out content tree, which a node-view factory turns into views.
 */
interface ContentNode
