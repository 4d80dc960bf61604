// Decompiled leftover (unreached): only compiles.
package app.events

interface Subscription

interface SubscriptionListener { fun onSubscribe(s: Subscription?) }

class MessageEvent
