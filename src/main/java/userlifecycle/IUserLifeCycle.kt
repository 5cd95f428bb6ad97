package userlifecycle

/** A service that lives as long as one user's scope. */
interface IUserLifeCycle
