package domain

/** Tells the traits of the app's domains (each user's are made from it). */
class DomainCharacteristicService
