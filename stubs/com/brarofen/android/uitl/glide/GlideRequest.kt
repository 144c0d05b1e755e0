// Replacement for the request type Glide's annotation processor generates beside GlideApp (no generated API here): Glide's own RequestBuilder.
package com.brarofen.android.uitl.glide

typealias GlideRequest<T> = com.bumptech.glide.RequestBuilder<T>
