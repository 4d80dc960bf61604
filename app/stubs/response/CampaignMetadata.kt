// Decompiled leftover (unreached): only compiles.
package response

class CampaignMetadata(val expirationTime: Long)
