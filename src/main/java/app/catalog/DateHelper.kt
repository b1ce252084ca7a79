package app.catalog

/** Handed by Koin (MainModule) to the repos and mappers that take it; none of them calls a member yet. */
class DateHelper
