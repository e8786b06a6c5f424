package assets

/**
 * The Retrofit service of the UI assets host (ViewWrapper.createAssetService); the asset calls
 * are added here by their users.
 */
interface AssetApi
