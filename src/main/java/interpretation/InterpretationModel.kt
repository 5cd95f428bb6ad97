package interpretation

/**
 * The meeting's interpretation settings.
 */
class InterpretationModel
