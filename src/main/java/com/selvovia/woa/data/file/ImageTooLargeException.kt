/*
 * Exception upload raises when the image payload exceeds its byte limit.
 */
package com.selvovia.woa.data.file

class ImageTooLargeException : Exception("image too large")
