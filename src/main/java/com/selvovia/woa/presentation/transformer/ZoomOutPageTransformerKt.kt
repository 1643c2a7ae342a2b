package com.selvovia.woa.presentation.transformer
