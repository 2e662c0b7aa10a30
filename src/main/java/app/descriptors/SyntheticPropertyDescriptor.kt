package app.descriptors

import metadata.descriptors.t0_2
import metadata.descriptors.y0_2

/** Property descriptor built from [getterMethod] and an optional [setter]; it is writable only when a setter is given. */
internal class SyntheticPropertyDescriptor(
        ownerDescriptor: vk.e_2,
        private val getterMethod: y0_2,
        private val setter: y0_2?,
        private val overriddenProperty: t0_2)
    : gl.f_2(ownerDescriptor,
                  wk.g_2.K0.b(),
                  getterMethod.o(),
                  getterMethod.visibility,
                  setter != null,
                  overriddenProperty.name,
                  getterMethod.source,
                  null,
                  vk.b.a_2.DECLARATION,
                  false,
                  null)
