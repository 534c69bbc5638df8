#version 150

uniform sampler2D DiffuseSampler;
uniform float Time;
uniform float Intensity;
uniform float EdgeThreshold;
uniform vec3 EdgeColor;
uniform float DarkenAmount;
uniform float VHSIntensity;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

float luma(vec2 uv) {
    return dot(texture(DiffuseSampler, uv).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    // VHS: each line slides sideways a little, moving with time.
    vec2 uv = texCoord + vec2(sin(texCoord.y * 200.0 + Time * 10.0) * VHSIntensity * oneTexel.x * 4.0, 0.0);
    vec3 color = texture(DiffuseSampler, uv).rgb * (1.0 - DarkenAmount);
    // Where the brightness changes by more than the threshold, the edge colour is drawn.
    float dx = luma(uv + vec2(oneTexel.x, 0.0)) - luma(uv - vec2(oneTexel.x, 0.0));
    float dy = luma(uv + vec2(0.0, oneTexel.y)) - luma(uv - vec2(0.0, oneTexel.y));
    color = mix(color, EdgeColor, step(EdgeThreshold, length(vec2(dx, dy))));
    // Intensity blends the effect in over the untouched picture.
    fragColor = vec4(mix(texture(DiffuseSampler, texCoord).rgb, color, Intensity), 1.0);
}
