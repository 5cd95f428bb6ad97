package domain

/** One user's view of the traits of the app's domains. */
class DomainCharacteristics(val service: DomainCharacteristicService)
