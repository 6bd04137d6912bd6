/*
 * The short link and QR code link parsed from a tracking-link reply.
 */
package co.ab180.airbridge.common

import android.net.Uri

class AirbridgeTrackingLink(val shortURL: Uri, val qrcodeURL: Uri)
