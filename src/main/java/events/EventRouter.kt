package events

/** Routes a library's events to its listeners; TypedHolder only holds one. */
interface EventRouter
