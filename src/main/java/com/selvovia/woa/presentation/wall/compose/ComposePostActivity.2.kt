package com.selvovia.woa.presentation.wall.compose

/**
 * Request code for starting the compose-post screen for a result; a result check must compare
 * against this same value.
 */
const val REQUEST_COMPOSE_POST = 250
