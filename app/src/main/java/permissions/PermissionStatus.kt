/*
 * Holds permission names, split into granted and denied lists.
 */
package permissions

data class PermissionStatus(
    var granted: MutableList<String> = mutableListOf(),
    var denied: MutableList<String> = mutableListOf(),
)
