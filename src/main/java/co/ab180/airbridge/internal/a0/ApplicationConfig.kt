package co.ab180.airbridge.internal.a0

/** The app's name and token that the SDK was started with. */
interface ApplicationConfig {
    val trackingLinkName: String
    val trackingLinkToken: String
}

class DefaultApplicationConfig(
    override val trackingLinkName: String,
    override val trackingLinkToken: String,
    val infoProvider: ApplicationInfoProvider,
) : ApplicationConfig
