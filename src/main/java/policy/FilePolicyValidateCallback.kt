package policy

/** Hears the outcome of a file-policy check that the host ran. */
interface FilePolicyValidateCallback
