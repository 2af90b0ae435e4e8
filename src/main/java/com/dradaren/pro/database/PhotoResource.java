/*
 * Resource extended with the profile and spot ids it belongs to, plus free-text comments. It is
 * not annotated as an entity of its own. Serializable lets it pass through Java serialization, and
 * toString shows both its own and its inherited fields.
 */
package com.dradaren.pro.database;

import java.io.Serializable;

public class PhotoResource extends Resource implements Serializable {

    public int profile;
    public int spot;
    public String comments;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PhotoResource{");
        sb.append("comments='").append(comments).append('\'');
        sb.append(", profile=").append(profile);
        sb.append(", spot=").append(spot);
        sb.append(", id=").append(id);
        sb.append(", created_at='").append(created_at).append('\'');
        sb.append(", updated_at='").append(updated_at).append('\'');
        sb.append(", resource='").append(resource).append('\'');
        sb.append(", mime_type='").append(mime_type).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
