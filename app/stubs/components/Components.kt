// Decompiled leftover (unreached): only compiles.
package components

interface ComponentContext

interface ComponentCreator { fun create(context: ComponentContext): Any? }
