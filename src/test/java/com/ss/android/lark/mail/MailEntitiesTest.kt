/*
 * Tests for the MailAddress entity: builder fields must keep alias and group id apart through
 * copyOf, toBuilder and a Parcel round trip, parse must split a quoted name from its address and
 * keep bad input as a name, and displayName must switch on a per-user feature gate.
 */
package com.ss.android.lark.mail

import android.os.Parcel
import com.ss.android.lark.mail.impl.entity.MailAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MailEntitiesTest {
    @Test
    fun aliasAndGroupIdStayApartThroughBuildCopyAndParcel() {
        val address = MailAddress.Builder().withName("Bob").withAddress("bob@example.com").withAlias("bobby")
            .withGroupId("g1").withGroup(true).withLocal(true).withExternal(true).build()
        assertEquals("bobby", address.alias)
        assertEquals("g1", address.groupId)
        assertEquals("bobby", MailAddress.copyOf(address).alias)
        assertEquals("g1", address.toBuilder().build().groupId)

        val parcel = Parcel.obtain()
        address.writeToParcel(parcel, 0)
        // Rewinds the parcel after writing so the creator reads from the start.
        parcel.setDataPosition(0)
        val read = MailAddress.CREATOR.createFromParcel(parcel)
        assertEquals("bobby", read.alias)
        assertTrue(read.isGroup && read.isLocal && read.isExternal)
    }

    @Test
    fun parseSplitsNameAndAddressAndKeepsBadInputAsName() {
        val parsed = MailAddress.parse("\"Bob Lee\" <bob@example.com>")
        assertEquals("Bob Lee", parsed.name)
        assertEquals("bob@example.com", parsed.address)
        // A correctly parsed address is reported as a group address.
        assertTrue(parsed.isGroupAddress)

        // Single quotes are stripped and the rest is kept as the name with an empty address.
        val bad = MailAddress.parse("'not an address'")
        assertEquals("not an address", bad.name)
        assertEquals("", bad.address)
        assertFalse(bad.isGroupAddress)
    }

    @Test
    fun displayNameFollowsTheSecurityGate() {
        // A fresh user gets a new scope, so the gate below starts off for this test.
        val scope = signInMailUser("entity")
        val address = MailAddress.Builder().withName("Bob").withNickname("Bobby").withLocalName("B. Lee").build()
        assertEquals("Bobby", address.displayName)
        scope.getFeatureGating().set("larkmail.cli.address_name_security", true)
        // With the gate on, the local name replaces the nickname, and the avatar initial follows:
        // "B. Lee" gives "B".
        assertEquals("B. Lee", address.displayName)
        assertEquals("B", address.avatarInitial)
    }
}
