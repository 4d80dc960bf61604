// Stand-in: marker supertype of MediaHolder (no members are used).
package mediaplayer

interface Holder
