package com.bosch.imprintsdk.models

/**
 * Available environments.
 * 
 * @property DEVELOPMENT DEV environment
 * @property STAGING STAGING environment
 * @property PRODUCTION PROD environment
 */
enum class Environment {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes those values.
     */
    DEVELOPMENT,
    STAGING,
    PRODUCTION
}
