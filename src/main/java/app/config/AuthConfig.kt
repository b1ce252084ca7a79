package app.config

/** The sign-in service's client and tenant (placeholders for the real registration). */
object AuthConfig {
    const val clientId = "YOUR_B2C_CLIENT_ID"
    const val tenantName = "tenant.example"
}
