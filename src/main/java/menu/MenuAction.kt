package menu

/** An action of a message's menu. */
class MenuAction
