/*
 * Named privilege constant whose companion maps each Privileges enum name to its entry for
 * registry lookups.
 */
package app.messaging

import io.renbeza.client.Privilege
import io.renbeza.client.Privileges

class PrivilegeKey(name: String) : NamedConstant(name), Privilege {
    companion object : ConstantLookup<Privilege> {
        private val privileges: Map<String, Privileges> = Privileges.values().associateBy { it.name }

        override fun constants(): Map<String, Privileges> = privileges
    }
}
