/*
 * The four dialog kinds, carried under the "type" key by InviteRequestDialogFragmentArgs.
 */
package com.selvovia.woa.presentation.inviterequestdialog

enum class InviteRequestDialogType {
    JOIN_TEAM,
    TEAM_INVITE,
    FRIENDSHIP,
    FRIENDSHIP_UNREGISTERED
}
