package privacy

/**
 * Privacy prompts of meetings.
 */
interface PrivacyController
