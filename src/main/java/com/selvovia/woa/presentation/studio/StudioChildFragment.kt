package com.selvovia.woa.presentation.studio

import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.BaseViewModel

/**
 * Abstract class for fragments that belong to Studio.
 */
abstract class StudioChildFragment<VM : BaseViewModel> : BaseFragment<VM>()
