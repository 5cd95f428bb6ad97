package aiusage

/**
 * The meeting AI's usage as the server reports it (pushed or fetched), handed from the AI module to
 * the combine panel's view.
 */
class AiUsage
